/*
 * Collects nearby Wi-Fi access points, filters them and hands them to a LocationReporter.
 * startScan checks the policy flag, the busy state and a permission, then reads the WifiManager's
 * results and passes them to processScanResults. processScanResults keeps the strongest distinct
 * BSSIDs and compares them with the shared list in PolicyConfig.savedBssids. It then either drops
 * the scan or saves and reports it. The state field is a busy flag (100 while a scan is processed,
 * 101 when idle), and a listener is expected to be set before scans run, since it is called
 * directly.
 */
package cn.jiguang.location2;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.eventcache.EventCache;
import cn.jiguang.log3.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class WifiScanner
{
  public static String TAG  = StringDecoder.decode(new byte[]{}, new byte[]{});
  /**
   * Busy flag: only 101 lets startScan run, and 100 marks a scan in progress.
   */
  public int               state;
  public WifiManager       wifiManager;
  public Context           context;
  /**
   * Filtered results of the current scan, cleared at each accepted scan and handed to the
   * listener.
   */
  public List<ScanResult>  scanResults;
  public Comparator<ScanResult>       rssiComparator;
  public Comparator<Long>             macComparator;
  public ListIntersector<Long>        listIntersector;
  public LocationReporter listener;


  public WifiScanner(Context context)
  {
    this.context = context;
    initialize();
  }


  /**
   * Builds the comparators and the MAC intersector, starts idle at 101 and gets the WifiManager.
   * The shared saved list is created if absent, or else sorted by MAC into the order
   * processScanResults intersects against.
   */
  private void initialize() //初始化数据
  {
    scanResults = new ArrayList();
    rssiComparator = new RssiComparator();
    macComparator = new MacComparator();
    listIntersector = new ListIntersector(macComparator);//取交集而已
    state = 101;
    wifiManager = (WifiManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    if (PolicyConfig.savedBssids == null) //默认为空则new下savedBssids
      PolicyConfig.savedBssids = new ArrayList();
    else if (!PolicyConfig.savedBssids.isEmpty())
      Collections.sort(PolicyConfig.savedBssids, macComparator);
  }


  /**
   * Empties the kept results so a scan judged too similar to the last one reports nothing; errors
   * are only logged.
   */
  private void clearResults() //clear结果
  {
	  try{
	      scanResults.clear();
	      Logger.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{})); 
	  } catch( Throwable e){
		  Logger.debug(TAG, "" + e);
	  }
  }


  public Comparator<ScanResult> getRssiComparator() {
    return rssiComparator;
  }


  public void setListener(LocationReporter listener) {
    this.listener = listener;
  }


  /**
   * Replaces the shared saved list with the given BSSIDs in their given order; a null or empty
   * list leaves the old list untouched.
   */
  public void saveBssids(List<Long> bssidList) {
	try{
	    if ((bssidList != null) && (bssidList.size() > 0))
	    {
	      PolicyConfig.savedBssids.clear();
	      StringBuilder builder = new StringBuilder();
	      for (int i = 0; i < bssidList.size(); i++)
	      {
	        long bssid = ((Long) bssidList.get(i)).longValue();
	        PolicyConfig.savedBssids.add(Long.valueOf(bssid));
	        builder.append(bssid);
	        if (i < bssidList.size() - 1)
	          builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})); 
	      }
	    }
	} catch (Throwable e){
		Logger.debug(TAG, "" + e);
	}
  }


  private void processScanResults(List<ScanResult> wifiList) //处理scan后的结果
  {
	try {
	    List intersectedList = new ArrayList();
	    if ((wifiList != null) && (wifiList.size() != 0))
	    {
	      // Strongest signal first, so the count limit below keeps the strongest access points.
	      Collections.sort(wifiList, rssiComparator);//rssi信号强度比较器
	    
	      int count = 0;//记录满足条件的wifi数
	      for (int i = 0; i < wifiList.size(); i++)
	      {
	        ScanResult scanResult = (ScanResult) wifiList.get(i);//获取周围wifi
	        if (scanResult != null)
	        {
	          // Strips what the pattern matches from the BSSID text and reads the rest as a
	          // base-16 number; a malformed BSSID throws and ends the whole pass in the catch.
	          long bssid = Long.parseLong(scanResult.BSSID.replaceAll(StringDecoder.decode(new byte[]{},
	                  new byte[]{}), ""), 16);
	          // Skips zero BSSIDs, levels at or below the threshold, and repeats of a BSSID
	          // already kept.
	          if ((bssid == 0L) || (scanResult.level <= PolicyConfig.rssiThreshold) || (intersectedList.contains(Long.valueOf(bssid))))
	            continue;
	          // Stops once maxBssidCount entries are kept; with a limit of 3, only the three
	          // strongest distinct points remain.
	          if (count >= PolicyConfig.maxBssidCount)
	            break;
	          intersectedList.add(Long.valueOf(bssid));
	          scanResults.add(scanResult);
	          count++;
	        }
	      }
	      if (!intersectedList.isEmpty())
	      {
	        // Sorting by MAC puts the new list in the same order initialize gave the saved list.
	        Collections.sort(intersectedList, macComparator);
	        if (!PolicyConfig.savedBssids.isEmpty())
	        {
	          // The share of kept BSSIDs not in the saved list is taken in whole percent. With 10
	          // kept and 8 in common, (10 - 8) / 10 * 100 = 20, and if 20 is below
	          // intersectPercent the scan is dropped without saving or reporting. With no common
	          // BSSID the scan goes on.
	          List<Long> commonBssids = listIntersector.intersect(intersectedList, PolicyConfig.savedBssids);
	          // too few BSSIDs changed since the last saved scan
	          if ((commonBssids != null) && (!commonBssids.isEmpty())
	            && (int)(((double)(intersectedList.size() - commonBssids.size()) / intersectedList.size()) * 100.0D) < PolicyConfig.intersectPercent)
	          {
	            clearResults();
	            return;
	          }
	        }
	      }
	    }
	   
	    // The saved list becomes this scan's BSSIDs, so the next scan is compared against it.
	    if (!intersectedList.isEmpty())
	      saveBssids((List) intersectedList);


	    // The listener gets the scanResults list itself, which the next accepted scan clears.
	    this.listener.reportWifi(this.scanResults);
	} catch (Throwable e){
		// Any failure, including a null listener, is recorded as an event with code -1 and logged.
		EventCache.addEvent(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}),
		        StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
		Logger.debug(TAG, "" + e);
	}
    // Returns the scanner to idle so startScan accepts the next pass.
    this.state = 101;
  }


  public class MacComparator
    implements Comparator<Long>
  {
    public MacComparator() {
    }


    public int compare(Long mac1, Long mac2)
    {
      // Compares primitive values, so two equal Longs that are distinct objects give 0.
      return mac1.longValue() == mac2.longValue() ? 0 : mac1.longValue() > mac2.longValue() ? 1 : -1;
    }
  }

  public class RssiComparator
    implements Comparator<ScanResult>
  {
    public RssiComparator() {
    }


    public int compare(ScanResult x1, ScanResult x2)
    {
      // Descending by level: the higher level sorts first, so -40 comes before -70.
      return x2.level - x1.level;
    }
  }


  public void startScan()
  {
    try {
      // When the policy is off, code 1 is recorded instead; when a pass is in progress, the call
      // does nothing.
      if ((PolicyConfig.enabled) && (state == 101))
      {
        boolean enabled = ConfigManager.getInstance().isEnabled();
        boolean permission = false;
        if (context != null)
          permission = SdkUtils.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled
            + StringDecoder.decode(new byte[]{}, new byte[]{}) + permission);
        // Each failed check is recorded separately: code 2 when the config is disabled, -5 when
        // the permission is missing.
        if (!enabled)
          EventCache.addEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
              StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
        if (!permission)
          EventCache.addEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
              StringDecoder.decode(new byte[]{}, new byte[]{}), -5);
        if ((enabled) && (permission))
        {
          // Results are cleared and the state set to busy before processing.
          this.scanResults.clear();
          this.state = 100;
          // getScanResults returns the results of the last scan the system completed; no new scan
          // is requested here.
          List scanResultList = this.wifiManager.getScanResults();
          processScanResults(scanResultList);
          return;
        }
        // A failed check leaves the scanner idle for the next call.
        this.state = 101;
      }
      else if (!PolicyConfig.enabled)
        EventCache.addEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    } catch (Throwable e){
    	Logger.warn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + e); 
    }
  }
}
