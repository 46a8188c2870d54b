/*
 * Empty holder class whose nested permission class declares no members.
 */
package org.cocos2dx.NautilusCricket2014;

public final class Manifest {
    public static final class permission {
    }
}
