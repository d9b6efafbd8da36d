// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform, not served by any registry):
// the statuses the app tests for.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
