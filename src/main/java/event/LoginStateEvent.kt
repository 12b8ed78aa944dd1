package event

import com.fenlazo.firebase.bean.FirebaseUserInfo

/** The sign-in state changed: the signed-in user, or null after a failed sign-in or a sign-out. */
class LoginStateEvent(val user: FirebaseUserInfo?, val login: Boolean)
