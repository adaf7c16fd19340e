// Stand-in for SenseTime's ID-card recognizer (a camera device that can't be had here): only the
// recognition modes that the scan screen is started with.
package com.sensetime.idcard;

public class IDCardRecognizer {
    public enum Mode { FRONT }
}
