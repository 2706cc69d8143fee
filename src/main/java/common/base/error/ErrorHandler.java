package common.base.error;

/** The error callback a weather processor holds (it takes no part in turning a reply into weather). */
public class ErrorHandler {
}
