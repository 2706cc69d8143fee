package sdk.client.core.web.view;

import java.util.ArrayDeque;

/**
 * History of the pages opened over the first one in a web container.
 */
public class DialogStack extends ArrayDeque<WebPageView> {
}
