/*
 * Final class that declares no fields, constructors or methods.
 */
package org.cocos2dx.NautilusCricket2014;

public final class MobvistaExtrasBuilder {
}
