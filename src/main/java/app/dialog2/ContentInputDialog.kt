package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.core.StartupApplication
import app.toast.makeToast
import appcontext.AppContextHolder
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import databinding.DialogContentInputBinding
import network.ApiClient
import network.ResponseTransformer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * Feedback dialog, opened after a rating below four stars ("FeedBackDialog"): the text typed
 * (at most 200 characters) is sent with the star rating to POST /api/v1/feedback.
 */
class ContentInputDialog(@JvmField var star: Int) : BaseDialogFragment() {

    constructor() : this(DEFAULT_STATE)

    companion object {
        const val DEFAULT_STATE = 0
    }

    lateinit var binding: DialogContentInputBinding
    @JvmField
    var inputText: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogContentInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The counter shows the length typed against 200, for example "37/200".
        binding.etContent.textChanges().subscribe {
            inputText = it.toString()
            binding.countText.text = "${inputText.length}/200"
        }
        binding.ivClose.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(DismissOrToastConsumer(this, 0))
        binding.tvSubmit.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { submit() }
    }

    /**
     * Empty or whitespace-only input shows a toast and keeps the dialog open. Otherwise the
     * feedback is sent and the dialog closes at once, before the answer arrives; the answer shows a
     * thank-you toast, an error the failure toast.
     */
    private fun submit() {
        if (inputText.isBlank()) {
            makeToast(context ?: AppContextHolder.getContext(), R.string.feedback_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val jsonData = HashMap<String, Any?>()
        jsonData["user_id"] = StartupApplication.mmkvRoot
        jsonData["star"] = star
        jsonData["message"] = inputText
        val body = Gson().toJson(jsonData).toRequestBody("application/json;charset=UTF-8".toMediaType())
        ApiClient.getApi().postFeedback(body)
            .compose(ResponseTransformer.transformer())
            .subscribe({
                makeToast(context ?: AppContextHolder.getContext(), R.string.feedback_thanks, Toast.LENGTH_SHORT).show()
            }, DismissOrToastConsumer(this, 1))
        dismiss()
    }
}
