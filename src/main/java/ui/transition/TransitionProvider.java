package ui.transition;

/**
 * 转场效果提供者接口
 * 负责根据切换方向和可见性状态提供相应的转场动画
 */
public interface TransitionProvider {

    /**
     * 获取指定方向和可见性状态的转场效果
     *
     * @param isBackward 是否为反向切换
     * @param isVisible 目标视图是否可见
     * @return 对应的转场效果
     */
    Transition getTransition(boolean isBackward, boolean isVisible);
}
