/*
 * An empty type; getUserCenter in DefaultPlugin returns null for it.
 */
package com.talveto.component.usercenter;

public interface IUserCenterSpi
{
}
