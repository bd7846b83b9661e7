package com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation;

/**
 * Fragmentation 全局配置. 栈视图(BUBBLE)和 debug 只是调试用的浮窗与日志, 这里不实现, 配置不起作用.
 */
public class Fragmentation {

    public static final int BUBBLE = 2;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder stackViewMode(int mode) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public void install() {
        }
    }
}
