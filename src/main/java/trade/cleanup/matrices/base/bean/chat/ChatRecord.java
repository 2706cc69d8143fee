/*
 * Chat message record, stored as a Serializable item in a multi-type list whose view type is the
 * isSend value. Several values are mirrored into the expand JSON string: setLike and
 * setSessionIdMgsId write both the field and the JSON. getLikeStatus and getModelType read the
 * field first and, when it is unset, parse expand and cache the result back into the field. All
 * JSON keys come from StringDecoder.decode. Fields annotated with SerializedName map to fixed Gson
 * names.
 */
package trade.cleanup.matrices.base.bean.chat;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ChatRecord implements MultiItemEntity, Serializable {

    public int id;
    public String chatId;
    public int msgId;
    public long createTime;
    public String content;
    @SerializedName("answer")
    public String answer;
    @SerializedName("isDefault")
    public boolean isDefault;
    @SerializedName("classImg")
    public String classImg;
    @SerializedName("question")
    public String question;
    public String apiSessionId;
    public String apiMessageId;
    public int likeStatus;
    public int answerRecordPosition;
    public int answerRecordId;
    /**
     * The value of isSend also serves as the list item type, so it selects the view used to render
     * the record.
     */
    public int isSend;
    public boolean isErrorMsg;
    public boolean isWaitAnswer;
    public int status;
    public String modelType;
    public int uiStatus;
    @SerializedName("questionClass")
    public String questionClass;
    public int type;
    public String imageUrlUI;
    public String userId;
    // extra attributes kept as a JSON object string
    public String expand;
    public long likeTime;

    public ChatRecord(String userId, int msgId, long createTime, String content, int isSend) {
        this.userId = userId;
        this.msgId = msgId;
        this.createTime = createTime;
        this.content = content;
        this.isSend = isSend;
    }

    public ChatRecord(String content, int isSend) {
        this.content = content;
        this.isSend = isSend;
    }

    public ChatRecord() {
    }

    public boolean isErrorMsg() {
        return isErrorMsg;
    }

    public void setErrorMsg(boolean errorMsg) {
        isErrorMsg = errorMsg;
    }

    public boolean isWaitAnswer() {
        return isWaitAnswer;
    }

    public void setWaitAnswer(boolean waitAnswer) {
        isWaitAnswer = waitAnswer;
    }

    public String getApiSessionId() {
        return apiSessionId;
    }

    public void setApiSessionId(String apiSessionId) {
        this.apiSessionId = apiSessionId;
    }

    public int getLikeStatus() {
        // Any positive value is returned without reading expand; zero is treated as "not set yet".
        if (likeStatus > 0) {
            return likeStatus;
        }
        // A null or empty expand returns 0 without touching the field.
        if (TextUtils.isEmpty(expand)) {
            return 0;
        }
        // not set yet: read it from the expand JSON
        if (likeStatus==0) {
            try {

                JSONObject jsonObject = new JSONObject(expand);
                // optInt yields 0 when the key is absent, so a record whose expand lacks the like
                // key stays at 0, and every later call parses expand again.
                int i = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                likeStatus=i;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return likeStatus;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }


    public String getQuestionClass() {
        return questionClass;
    }

    public void setQuestionClass(String questionClass) {
        this.questionClass = questionClass;
    }

    public String getQuestion() {
        return question;
    }

    public String getApiMessageId() {
        return apiMessageId;
    }

    public void setApiMessageId(String apiMessageId) {
        this.apiMessageId = apiMessageId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    @Override

    public String toString() {
        // Decoded labels are joined with the field values; a quote follows chatId, content and
        // expand, and a closing brace ends the string.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + id
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + chatId + '\''
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + msgId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + content + '\''

                + StringDecoder.decode(new byte[]{}, new byte[]{}) + isSend
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + expand + '\''

                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + isWaitAnswer
                + '}';
    }

    @Override
    public int getItemType() {
        return isSend;
    }

    public int getAnswerRecordPosition() {
        return answerRecordPosition;
    }

    public void setAnswerRecordPosition(int answerRecordPosition) {
        this.answerRecordPosition = answerRecordPosition;
    }

    public int getAnswerRecordId() {
        return answerRecordId;
    }

    public void setAnswerRecordId(int answerRecordId) {
        this.answerRecordId = answerRecordId;
    }

    public void setLike(int status) {
        try {
            // When expand is empty a fresh object is started; otherwise the existing keys are kept
            // and only the like key is overwritten. For example, session and message ids written
            // earlier by setSessionIdMgsId survive.
            if (TextUtils.isEmpty(expand)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
                expand=jsonObject.toString();
            } else {
                JSONObject jsonObject = new JSONObject(expand);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
                expand=jsonObject.toString();
            }
        } catch (Exception e) {
            // If expand is not valid JSON it is left unchanged, but likeStatus is still set, so a
            // positive status is later returned from the field while expand lacks it.
            e.printStackTrace();
            this.likeStatus = status;
            return;
        }
        this.likeStatus = status;
    }

    /**
     * All three keys are written in one pass, following the same merge rule as setLike: an empty
     * expand starts a new object, and a non-empty one is parsed and overwritten key by key.
     */
    public void setSessionIdMgsId(String apiSessionId, String apiMessageId, String modelType) {
        try {
            if (TextUtils.isEmpty(expand)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), apiSessionId);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), apiMessageId);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), modelType);
                expand=jsonObject.toString();
            } else {
                JSONObject jsonObject = new JSONObject(expand);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), apiSessionId);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), apiMessageId);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), modelType);
                expand=jsonObject.toString();
            }
        } catch (Exception e) {
            // Even when the JSON step fails, the three fields below are still updated.
            e.printStackTrace();
        }
        this.apiSessionId = apiSessionId;
        this.apiMessageId = apiMessageId;
        this.modelType = modelType;
    }

    public String getModelType() {
        // A non-empty field is returned without parsing expand.
        if (!TextUtils.isEmpty(modelType)) {
            return modelType;
        }
        if (TextUtils.isEmpty(expand)) {
            // With no expand, a decoded default string is returned but not stored in modelType, so
            // the next call takes this same branch.
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (TextUtils.isEmpty(modelType)) {
            try {
                JSONObject jsonObject = new JSONObject(expand);
                // optString gives an empty string when the key is missing, so modelType stays
                // empty and the next call parses expand again.
                String s = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                modelType=s;
            } catch (Exception ex) {
                // A parse error leaves modelType unchanged, and that value is then returned.
                ex.printStackTrace();
            }
        }
        return modelType;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
