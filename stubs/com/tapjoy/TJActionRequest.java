// Stand-in for the Tapjoy SDK's TJActionRequest: a purchase or reward request from content (a type only here).
package com.tapjoy;

public interface TJActionRequest {
}
