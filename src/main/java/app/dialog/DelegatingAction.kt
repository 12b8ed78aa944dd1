package app.dialog

/**
 * 委托操作类
 * 调用时执行传入的动作
 *
 * @param action 基础动作实现
 */
class DelegatingAction(
    private val action: () -> Unit  // 外部提供的动作实现
) : () -> Unit {
    /**
     * 执行封装的操作
     */
    override fun invoke() {
        // Forwards the call unchanged, so exceptions from action reach the caller.
        action()  // 调用外部实现的动作
    }
}
