/*
 * Defines a single no-argument, no-result hook for reacting to an action.
 */
package com.norradex.cameracelebratepride;

public interface Callback {
    void onAction();
}
