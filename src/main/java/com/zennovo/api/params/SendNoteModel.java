/*
 * Carries mobile, templateId, username and tousername and copies them into a SendNoteParam.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.SendNoteParam;

public class SendNoteModel {

    public String mobile;
    public String templateId;
    public String username;
    public String tousername;
    /**
     * Copies each of the four fields by name, so nulls pass through; a null model throws
     * NullPointerException.
     */
    public static SendNoteParam convert(SendNoteModel sendNoteModel){
        SendNoteParam sendNoteParam = new SendNoteParam();
        sendNoteParam.mobile = sendNoteModel.mobile;
        sendNoteParam.templateId = sendNoteModel.templateId;
        sendNoteParam.username = sendNoteModel.username;
        sendNoteParam.tousername = sendNoteModel.tousername;
        return sendNoteParam;
    }

}
