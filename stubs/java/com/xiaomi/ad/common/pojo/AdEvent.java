// Stand-in for the Xiaomi ad SDK's ad event: its type (1 click, 2 skip).
package com.xiaomi.ad.common.pojo;

public class AdEvent {

	public int mType;
}
