package com.peldenor.wdb.view.pullrefresh;

/**
 * pull to refresh 自定义layout实现的接口
 */
public interface ILoadingLayout {

    public enum State {
        NONE,
        /**
         * When the UI is in a state which means that user is not interacting
         * with the Pull-to-Refresh. This state is really for resetting states.
         */
        RESET,

        /**
         * When the UI is currently pulling to refresh and the refresh distance
         * is NOT greater than the height/width of the Loading Layout
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is currently pulling to refresh and the refresh distance
         * IS greater than the height/width of the Loading Layout
         */
        RELEASE_TO_REFRESH,

        /**
         * When the UI is currently refreshing, caused by a pull gesture
         */
        REFRESHING,

        /**
         * LOADING is deprecated but still a valid value, so getState() may return it and switches
         * over State should still handle it.
         */
        @Deprecated
        LOADING,

        /**
         * When the data is no more
         */
        NO_MORE_DATA
    }

    /**
     * 得到当前显示状态
     */
    public State getState();

    /**
     * Set the state.
     */
    public void setState(State state);

    /**
     * Called when the UI has been pulled by the user.
     */
    public void onPull(float value);

    /**
     * Get the height of the Loading Layout.
     *
     * @return int - The height of the layout in pixels
     */
    public int getContentSize();

}
