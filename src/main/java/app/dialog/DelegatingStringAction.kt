package app.dialog

/**
 * 委托字符串操作类
 * 调用时把字符串参数交给传入的动作
 *
 * @param action 带字符串参数的动作实现
 */
class DelegatingStringAction(
    private val action: (String) -> Unit  // 外部提供的字符串处理实现
) : (String) -> Unit {
    /**
     * 执行字符串操作
     * @param param 处理的字符串参数
     */
    override fun invoke(param: String) {
        // param is passed through unchanged, and exceptions from action reach the caller.
        action(param)
    }
}
