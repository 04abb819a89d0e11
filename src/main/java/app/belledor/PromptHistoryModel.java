/*
 * Immutable record of one prompt history entry: prompt text, negative prompt text, a date string,
 * and an optional LocalDateTime and LocalTime. equals, hashCode and toString cover every field.
 * The two time values are compared null-safely, so entries without times still compare and hash.
 */
package app.belledor;

import java.time.LocalDateTime;
import java.time.LocalTime;

import intrinsics.NullChecks;

import util.DataClassSupport;

public final class PromptHistoryModel {

    public final String prompt;

    public final String negativePrompt;

    public final String date;
    public final LocalDateTime localDate;
    public final LocalTime localTime;

    /**
     * prompt, negativePrompt and date are checked for null and must be non-null. localDateTime and
     * localTime may be null; localDateTime is stored in the field localDate.
     */
    public PromptHistoryModel(String prompt, String negativePrompt, String date, LocalDateTime localDateTime, LocalTime localTime) {
        NullChecks.checkNotNullParameter(prompt, "prompt");
        NullChecks.checkNotNullParameter(negativePrompt, "negativePrompt");
        NullChecks.checkNotNullParameter(date, "date");
        this.prompt = prompt;
        this.negativePrompt = negativePrompt;
        this.date = date;
        this.localDate = localDateTime;
        this.localTime = localTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PromptHistoryModel)) {
            return false;
        }
        PromptHistoryModel promptHistoryModel = (PromptHistoryModel) obj;
        if (!NullChecks.areEqual(this.prompt, promptHistoryModel.prompt)) {
            return false;
        }
        if (!NullChecks.areEqual(this.negativePrompt, promptHistoryModel.negativePrompt)) {
            return false;
        }
        if (!NullChecks.areEqual(this.date, promptHistoryModel.date)) {
            return false;
        }
        if (!NullChecks.areEqual(this.localDate, promptHistoryModel.localDate)) {
            return false;
        }
        return NullChecks.areEqual(this.localTime, promptHistoryModel.localTime);
    }

    @Override
    public final int hashCode() {
        // Chains prompt, negativePrompt and date through combineHash with multiplier 31.
        int textHash = DataClassSupport.combineHash(this.date, DataClassSupport.combineHash(this.negativePrompt, this.prompt.hashCode() * 31, 31), 31);
        LocalDateTime localDateTime = this.localDate;
        // Adds localDate's hash, or 0 when it is null, then multiplies by 31 and adds localTime's
        // hash, or 0. When both time values are null, the result is textHash * 31.
        int hashCode = (textHash + (localDateTime == null ? 0 : localDateTime.hashCode())) * 31;
        LocalTime localTime = this.localTime;
        return hashCode + (localTime != null ? localTime.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PromptHistoryModel(prompt=" + this.prompt + ", negativePrompt=" + this.negativePrompt + ", date=" + this.date + ", localDate=" + this.localDate + ", localTime=" + this.localTime + ")";
    }
}
