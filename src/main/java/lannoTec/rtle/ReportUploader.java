/*
 * Report sync of type 0 whose summary is the device info string followed by two fixed suffixes.
 */
package lannoTec.rtle;

import tll.rtle.rtle.support.StringDecoder;
import platform.stats.base.storage.DeviceInfo;

public class ReportUploader extends BaseSyncService {
   public static ReportUploader newInstance() {
      return new ReportUploader();
   }

   @Override
   public int getTypeId() {
      return 0;
   }

   @Override
   public String getSummary() {
      // The summary follows the current device info, so it can change if that info changes.
      String deviceInfo = DeviceInfo.getDeviceInfo();
      StringBuilder builder = new StringBuilder();
      builder.append(deviceInfo);
      builder.append(StringDecoder.decode(new byte[0], new byte[0]));
      return builder.append(StringDecoder.decode(new byte[0], new byte[0])).toString();
   }

   @Override
   public String getName() {
      return StringDecoder.decode(new byte[0], new byte[0]);
   }
}
