package com.welvetor.shoppingapp.cross;

/**
 * Listener notified of item actions and refresh requests.
 */
public interface ActionListener {
    
    /**
     * On item action.
     * 
     * @param pos
     *            the pos
     * @param category
     *            the category
     */
    public void onItemAction(int pos, String category);
    
    /**
     * On refresh.
     */
    public void onRefresh();
}
