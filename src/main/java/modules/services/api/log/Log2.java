/*
 * Singleton LogProvider with no members of its own; LogRegistrant stores this INSTANCE under
 * LogProvider.class.
 */
package modules.services.api.log;

import modules.services.api.contract.LogProvider;

public final class Log2 implements LogProvider {
   public static final Log2 INSTANCE = new Log2();
}
