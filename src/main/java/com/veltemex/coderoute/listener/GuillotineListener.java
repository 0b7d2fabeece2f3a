package com.veltemex.coderoute.listener;

/**
 * Callback for the guillotine menu to report that it has opened or closed.
 */
public abstract interface GuillotineListener
{
    /**
     * Called once the closing swing has ended and the menu has been hidden.
     */
    public abstract void onGuillotineClosed();
    /**
     * Called once the opening swing has ended, not when it starts.
     */
    public abstract void onGuillotineOpened();
}
