package payment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a payment result string of the form "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

    private final String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Takes the status code out of the result string; without one the status stays null.
     */
    public void parseResult() {
        if (rawResult == null) {
            return;
        }
        Matcher matcher = RESULT_STATUS.matcher(rawResult);
        if (matcher.find()) {
            resultStatus = matcher.group(1);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
