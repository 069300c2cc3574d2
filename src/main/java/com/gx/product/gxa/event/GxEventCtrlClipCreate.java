/*
 * Carries pathfile and three int values, offsetGlobalMS, offsetStageMS and lengthMS, all set by
 * the constructor and left public for subscribers.
 */
package com.gx.product.gxa.event;

public class GxEventCtrlClipCreate {
    public String pathfile;
    public int offsetGlobalMS;
    public int offsetStageMS;
    public int lengthMS;

    public GxEventCtrlClipCreate(String pathfile, int offsetGlobalMS, int offsetStageMS, int lengthMS) {
        this.pathfile = pathfile;
        this.offsetGlobalMS = offsetGlobalMS;
        this.offsetStageMS = offsetStageMS;
        this.lengthMS = lengthMS;
    }
}
