// Stand-in for the com.zenrimex.cloud video-call SDK (not served by any registry): a channel query
// result, only passed to callbacks.
package com.zenrimex.cloud;

public class JCMediaChannelQueryInfo {
}
