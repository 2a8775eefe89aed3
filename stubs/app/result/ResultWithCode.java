// Stand-in for Play Billing's internal pair of a result and the event code to log with it.
package app.result;

public final class ResultWithCode {
    public final int code;
    public final Object result;

    public ResultWithCode(int code, int operation, Object result) {
        this.code = code;
        this.result = result;
    }
}
