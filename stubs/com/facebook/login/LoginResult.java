// Stand-in for the Facebook SDK's LoginResult: a successful login (the new token is current).
package com.facebook.login;

public class LoginResult {
}
