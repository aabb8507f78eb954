package com.welvetor.shoppingapp.cross;

/**
 * Listener notified of item actions and refresh requests.
 */
public interface ActionListener {
    
    /**
     * On item action.
     * 
     * @param count
     *            the number of rows the page loaded
     * @param fragmentName
     *            the name of the page that loaded them, or null
     */
    public void onItemAction(int count, String fragmentName);
    
    /**
     * On refresh.
     */
    public void onRefresh();
}
