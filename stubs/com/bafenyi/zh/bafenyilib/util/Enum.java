/* Stand-in for the maker's SDK (com.bafenyi.zh.bafenyilib): the answers its checks give. */
package com.bafenyi.zh.bafenyilib.util;

public class Enum {
    public enum ShowActiveWindowType { ShowActiveWindowTypeScore, ShowActiveWindowTypeShare }

    public enum ShowUpdateType { ShowUpdateTypeNone, ShowUpdateTypeUpdate, ShowUpdateTypeForceUpdate }

    public enum UrlType { UrlTypeFeedBack, UrlTypePrivacyPolicy }
}
