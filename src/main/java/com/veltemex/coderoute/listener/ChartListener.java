package com.veltemex.coderoute.listener;

/**
 * Callback for a chart to report that it has been reset or refreshed.
 */
public abstract interface ChartListener
{
    public abstract void onReset();
    public abstract void onRefresh();
}
