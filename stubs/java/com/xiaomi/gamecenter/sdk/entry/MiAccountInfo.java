// Stand-in for the Xiaomi game center SDK's signed-in account, handed to the login listener.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
