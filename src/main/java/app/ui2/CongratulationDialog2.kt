package app.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import com.jakewharton.rxbinding4.view.clicks
import event.TipUpdateEvent
import org.greenrobot.eventbus.EventBus
import wallet.CoinWallet
import java.util.concurrent.TimeUnit

/**
 * A level pack's reward: the hints it gives (added once, when the dialog is made) and an OK button.
 */
class CongratulationDialog2 : BaseDialogFragment() {
    /** Kept in the arguments, so a recreated dialog shows the same number. */
    val count: Int
        get() = arguments?.getInt("count", 1) ?: 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            CoinWallet.addCoins(count)
            EventBus.getDefault().post(TipUpdateEvent())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_congratulation, container, false)
        view.findViewById<TextView>(R.id.tv_reward).text = getString(R.string.congratulation_hints, count)
        view.findViewById<View>(R.id.tv_ok).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { dismiss() }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(count: Int) = CongratulationDialog2().apply { arguments = Bundle().apply { putInt("count", count) } }
    }
}
