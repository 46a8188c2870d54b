/*
 * Empty interface that declares no constants and no methods.
 */
package org.cocos2dx.NautilusCricket2014;

public interface MobileServiceDefines {
}
