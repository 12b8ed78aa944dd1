package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import color.by.number.coloring.pictures.R

/**
 * The reward of a bonus link: the diamonds and hints it gives. The amounts arrive as text; text
 * that is no number counts as 0. The caller's dismiss listener grants them.
 */
class RewardDialog(context: Context, tips: String?, diamonds: String?) : Dialog(context, R.style.DialogTheme) {

    @JvmField val diamondsValue: Int = diamonds?.trim()?.toIntOrNull() ?: 0
    @JvmField val tipsValue: Int = tips?.trim()?.toIntOrNull() ?: 0

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bonus_reward, null)
        setContentView(view)
        val diamondsText = view.findViewById<TextView>(R.id.tv_reward_diamonds)
        diamondsText.text = context.getString(R.string.bonus_reward_diamonds, diamondsValue.toString())
        diamondsText.visibility = if (diamondsValue > 0) View.VISIBLE else View.GONE
        val tipsText = view.findViewById<TextView>(R.id.tv_reward_tips)
        tipsText.text = context.getString(R.string.bonus_reward_tips, tipsValue.toString())
        tipsText.visibility = if (tipsValue > 0) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tv_reward_ok).setOnClickListener { dismiss() }
        setCancelable(true)
    }
}
