/*
 * Converts a BDLocation into a one-row MatrixCursor and back, and turns locations, Wi-Fi data and
 * flags into log strings and flat key/value argument arrays. It also parses such a key/value array
 * into the immutable Params holder, which describeLocations then reads. Every column name,
 * separator, key and format pattern is produced at the point of use by StringDecoder.decode, so
 * toCursor and fromCursor stay compatible only while they decode the same names and separators.
 * None of the methods keep state between calls; the only shared state read is the static
 * DeviceInfo and LocationState fields.
 */
package com.baidu.location.cache3;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;
import com.baidu.location.wifi.LocationRecord;
import com.baidu.location.wifi.WifiCollector;
import com.baidu.location.wifi.WifiScanSnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Holds static helpers only and has no instance fields, so calls can be made in any order.
 */
public final class CacheHelper {

    /**
     * Column schema of the cursor built by toCursor. Its length sizes the row array, and each name
     * toCursor looks up must be present: getColumnIndex returns -1 for an unknown name, and
     * writing to index -1 of an Object[] throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] COLUMNS = {
    };

    /**
     * Fills a single row by looking up each column's index by its decoded name, so only the names
     * matter, not the order of the assignments. The location is dereferenced without a null check,
     * so a null argument throws NullPointerException.
     */
    public static Cursor toCursor(final BDLocation location) {
        // The time column holds the current clock time when the row is built, not a time taken
        // from the location. Locale.US keeps the formatted digits ASCII whatever the device locale
        // is.
        final String time = new SimpleDateFormat(StringDecoder.decode(
                new byte[]{
                },
                new byte[]{
                }),
                Locale.US).format(
                new Date(System.currentTimeMillis()));
        final MatrixCursor matrixCursor = new MatrixCursor(CacheHelper.COLUMNS);
        // Slots that are never assigned keep Java's default of null, so the row always has exactly
        // one value per column.
        final Object[] array = new Object[CacheHelper.COLUMNS.length];
        // The first column gets a fixed decoded string rather than a value from the location.
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
        },
                new byte[]{
                }))] = StringDecoder.decode(new byte[]{
                },
                new byte[]{
                });
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
                }))] = time;
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
                }))] = location.getLocType();
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
                }))] = location.getLongitude();
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
                }))] = location.getLatitude();
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
                }))] = location.getRadius();
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
                }))] = location.getNetworkLocationType();

        // When the location has no address, all eight address columns are written as null, so the
        // row keeps the same shape either way.
        final Address address = location.getAddress();
        String country = null;
        String countryCode = null;
        String province = null;
        String city = null;
        String cityCode = null;
        String district = null;
        String street = null;
        String streetNumber = null;
        if (address != null) {
            country = address.country;
            countryCode = address.countryCode;
            province = address.province;
            city = address.city;
            cityCode = address.cityCode;
            district = address.district;
            street = address.street;
            streetNumber = address.streetNumber;
        }
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))] = country;
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))] = countryCode;
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))] = province;
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))] = city;
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))] = cityCode;
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))] = district;
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))] = street;
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))] = streetNumber;

        // A null POI list gives a null column, but an empty list gives an empty string, because
        // the loop below never runs and sb.toString() returns "".
        final List<Poi> poiList = location.getPoiList();
        if (poiList == null) {
            array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                    },
                    new byte[]{
            }))] = null;
        } else {
            // Each POI contributes its id, name and rank, and each is followed by a decoded
            // separator, including the last POI's rank. fromCursor splits this text on decoded
            // separators, so the two methods must decode matching values.
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < poiList.size(); ++i) {
                final Poi poi = poiList.get(i);
                sb.append(poi.getId());
                sb.append(StringDecoder.decode(new byte[]{
                        },
                        new byte[]{
                }));
                sb.append(poi.getName());
                sb.append(StringDecoder.decode(new byte[]{
                        },
                        new byte[]{
                }));
                sb.append(poi.getRank());
                sb.append(StringDecoder.decode(new byte[]{
                        },
                        new byte[]{
                }));
            }
            array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                    },
                    new byte[]{
            }))] = sb.toString();
        }
        final String locationDescribe = location.getLocationDescribe();
        array[matrixCursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))] = locationDescribe;
        // MatrixCursor starts positioned before the row, so a reader must move to the first row
        // before reading, as fromCursor does.
        matrixCursor.addRow(array);
        return matrixCursor;
    }

    /**
     * Reads only the first row of the cursor. A column that is absent (index -1) is not an error:
     * numeric fields fall back to 0 or 0.0 and text fields to null. The cursor is never closed
     * here; closing it stays with the caller.
     */
    public static BDLocation fromCursor(final Cursor cursor) {
        final BDLocation bdLocation = new BDLocation();
        // A null cursor, an empty cursor, or a failed move to the first row yields a fresh
        // BDLocation whose type is 67, the same code formatLocation checks for when it picks its
        // short output.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            bdLocation.setLocType(67);
            return bdLocation;
        }
        // Each column is looked up twice: first to test for -1, then to read the value. A missing
        // loc-type column therefore gives type 0, not 67.
        final int locType = (cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1 ? cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
        },
                new byte[]{
        }))) : 0;
        final double latitude = (cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1 ? cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
        },
                new byte[]{
        }))) : 0.0;
        final double longitude = (cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1 ? cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
        },
                new byte[]{
        }))) : 0.0;
        // Text columns start as null and are only read when their decoded name exists in the
        // cursor.
        String coorType = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            coorType = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        String communicationType = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            communicationType = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        final float radius = (cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1 ? cursor.getFloat(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
        },
                new byte[]{
        }))) : 0.0f;
        String time = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            time = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        String country = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            country = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        String countryCode = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            countryCode = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        String province = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            province = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        String city = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            city = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        String cityCode = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            cityCode = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        String district = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            district = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        String street = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            street = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        String streetNumber = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            streetNumber = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        // The Address is built unconditionally from the eight strings, so the result carries a
        // built address even when every address column was absent.
        final Address address = new Address.Builder().country(country).countryCode(countryCode).province(province).city(city).cityCode(cityCode).district(district).street(street).streetNumber(streetNumber).build();
        // The list stays null when the POI column is missing; when the column exists, the list is
        // created first and only later turned back into null if it ends up empty.
        List<Poi> list = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            list = new ArrayList<Poi>();
            final String poiString = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
            // A null column value skips parsing, leaving the list empty, and the empty-list check
            // below then makes it null.
            if (poiString != null) {
                try {
                    // String.split treats the decoded separator as a regular expression and drops
                    // trailing empty pieces. So the trailing separator that toCursor writes after
                    // the last POI does not produce an extra empty record.
                    final String[] pois = poiString.split(StringDecoder.decode(new byte[]{
                    },
                            new byte[]{
                    }));
                    for (int i = 0; i < pois.length; ++i) {
                        // Each record is split into fields with a second decoded separator.
                        // Records with fewer than three fields are skipped, and fields past the
                        // third are ignored.
                        final String[] fields = pois[i].split(StringDecoder.decode(new byte[]{
                        },
                                new byte[]{
                        }));
                        if (fields.length >= 3) {
                            // The rank is parsed with Double.valueOf. A non-numeric rank throws
                            // NumberFormatException, which ends the loop through the catch below,
                            // so later records are lost. The Poi's last two constructor arguments
                            // are always empty strings.
                            list.add(new Poi(fields[0], fields[1], Double.valueOf(fields[2]), "", ""));
                        }
                    }
                } catch (Exception ex) {
                    // keep the entries parsed so far
                }
            }
            // an empty POI list is reported as null
            if (list.size() == 0) {
                list = null;
            }
        }
        String locationDescribe = null;
        if ((cursor.getColumnIndex(StringDecoder.decode(new byte[]{
                },
                new byte[]{
        }))) != -1) {
            locationDescribe = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            })));
        }
        // All setters run after every column has been read, so a missing column changes only that
        // one field and never stops the others being set.
        bdLocation.setTime(time);
        bdLocation.setRadius(radius);
        bdLocation.setLocType(locType);
        bdLocation.setCoorType(coorType);
        bdLocation.setLatitude(latitude);
        bdLocation.setLongitude(longitude);
        bdLocation.setNetworkLocationType(communicationType);
        bdLocation.setAddr(address);
        bdLocation.setPoiList(list);
        bdLocation.setLocationDescribe(locationDescribe);
        return bdLocation;
    }

    /**
     * Builds a one-line summary that always includes code. The two main branches use Locale.CHINA
     * and the appended pieces use Locale.US, and in both branches the format pattern and the first
     * format argument are decoded strings.
     */
    public static String formatLocation(final BDLocation bdLocation, final int code) {
        String s;
        // A null location, or one carrying type 67 (as fromCursor returns for an empty cursor),
        // gets the short form with only the code.
        if (bdLocation == null || bdLocation.getLocType() == 67) {
            s = String.format(Locale.CHINA,
                    StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }),
                    StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }),
                    code);
        } else {
            // The radius is cast to int, which truncates toward zero: a radius of 35.8 is printed
            // as 35.
            s = String.format(Locale.CHINA,
                    StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }),
                    StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }),
                    code, bdLocation.getLongitude(), bdLocation.getLatitude(), (int) bdLocation.getRadius());
            // The address text is added after a decoded separator only when an Address object is
            // present.
            if (bdLocation.getAddress() != null) {
                s = s + StringDecoder.decode(new byte[]{
                },
                        new byte[]{
                }) + bdLocation.getAddress().address;
            }
            // Only the first POI is reported; the others are ignored.
            if (bdLocation.getPoiList() != null && bdLocation.getPoiList().size() > 0) {
                final Poi poi = bdLocation.getPoiList().get(0);
                s = s + String.format(Locale.US,
                        StringDecoder.decode(new byte[]{
                        },
                                 new byte[]{
                        }),
                        poi.getId(), poi.getName());
            }
            // Package-name text is appended only when DeviceInfo.packageName has been set; 9.371f
            // is passed as the second format argument.
            if (DeviceInfo.packageName != null) {
                s = s + String.format(Locale.US,
                        StringDecoder.decode(new byte[]{
                        },
                                new byte[]{
                                }), DeviceInfo.packageName, 9.371f);
            }
        }
        return s;
    }

    /**
     * Joins five parts in a fixed order: the other location first (even though it is the second
     * parameter), then bdLocation, then the debug, verbose and flagged parts, and finally the
     * level when params is present. A null location is replaced by decoded placeholder text, never
     * skipped.
     */
    public static String describeLocations(final BDLocation bdLocation, final BDLocation otherLocation, final Params params) {
        final StringBuffer sb = new StringBuffer();
        String otherPart;
        if (otherLocation == null) {
            otherPart = StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            });
        } else {
            // Longitude comes before latitude here, and the radius is truncated to an int as in
            // formatLocation.
            otherPart = String.format(Locale.US,
                    StringDecoder.decode(new byte[]{
                    },
                            new byte[]{
                    }),
                    otherLocation.getLongitude(), otherLocation.getLatitude(), (int) otherLocation.getRadius());
        }
        sb.append(otherPart);
        String locationPart;
        if (bdLocation == null) {
            locationPart = StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            });
        } else {
            locationPart = String.format(Locale.US,
                    StringDecoder.decode(new byte[]{
                    },
                            new byte[]{
                    }),
                    bdLocation.getLongitude(), bdLocation.getLatitude(), (int) bdLocation.getRadius());
        }
        sb.append(locationPart);
        String debugPart;
        // A null params is treated as all flags false, and each flag picks one of two decoded
        // strings, so every flag always adds some text.
        if (params != null && params.debug) {
            debugPart = StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            });
        } else {
            debugPart = StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            });
        }
        sb.append(debugPart);
        String verbosePart;
        if (params != null && params.verbose) {
            verbosePart = StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            });
        } else {
            verbosePart = StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            });
        }
        sb.append(verbosePart);
        String flagPart;
        if (params != null && params.flagged) {
            flagPart = StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            });
        } else {
            flagPart = StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            });
        }
        sb.append(flagPart);
        // The level is appended only when params exists; with null params no level appears at all,
        // not even the default 8.
        if (params != null) {
            sb.append(String.format(Locale.US,
                    StringDecoder.decode(new byte[]{
                            },
                            new byte[]{
                            }),
                    params.level));
        }
        return sb.toString();
    }

    /**
     * Returns a flat array of key/value pairs. Every add below comes as a decoded key followed by
     * its value, so the length is always even. The code pair is always added last, so the array
     * holds at least two entries.
     */
    public static String[] buildDebugArgs(final LocationRecord locationRecord, final WifiScanSnapshot wifiScanSnapshot,
            final BDLocation bdLocation, final String appendStatus, final boolean appendFlag,
            final int code) {
        final ArrayList<String> list = new ArrayList<String>();
        final StringBuffer sb = new StringBuffer();
        // The record text comes from the WifiCollector singleton, and the snapshot text from
        // buildSignature with the argument 30.
        if (locationRecord != null) {
            sb.append(WifiCollector.getInstance().buildRecordString(locationRecord));
        }
        if (wifiScanSnapshot != null) {
            sb.append(wifiScanSnapshot.buildSignature(30));
        }
        // The status text is appended, and the pair added, only when the record or snapshot
        // produced text; a status on its own adds nothing.
        if (sb.length() > 0) {
            if (appendStatus != null) {
                sb.append(appendStatus);
            }
            list.add(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }));
            list.add(sb.toString());
        }
        if (bdLocation != null) {
            // Latitude comes before longitude here, unlike formatLocation and describeLocations,
            // which print longitude first.
            final String locationInfo = String.format(Locale.US,
                    StringDecoder.decode(new byte[]{
                    },
                            new byte[]{
                            }),
                    bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getLocType(), bdLocation.getNetworkLocationType());
            list.add(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }));
            list.add(locationInfo);
        }
        // Each of the following conditions, appendFlag and the three LocationState checks, adds
        // its own fixed decoded key/value pair and does not depend on the others.
        if (appendFlag) {
            list.add(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }));
            list.add(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }));
        }
        // The pair is added only when LocationState.mode equals the decoded constant exactly;
        // equals is case-sensitive.
        if (LocationState.mode.equals(StringDecoder.decode(new byte[]{
        },
                new byte[]{
        }))) {
            list.add(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }));
            list.add(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }));
        }
        if (LocationState.reportEnabled) {
            list.add(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }));
            list.add(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }));
        }
        if (LocationState.traceEnabled) {
            list.add(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }));
            list.add(StringDecoder.decode(new byte[]{
            },
                    new byte[]{
            }));
        }
        // The caller's code is always the final pair, written with Integer.toString, so a negative
        // code keeps its minus sign.
        list.add(StringDecoder.decode(new byte[]{
        },
                new byte[]{
        }));
        list.add(Integer.toString(code));
        // Sizing the array to list.size() lets toArray fill it in place, with the order kept from
        // the list.
        final String[] array = new String[list.size()];
        list.toArray(array);
        return array;
    }


    /**
     * Immutable result of parsing a flat key/value string array. All fields are final and are
     * assigned once at the end of the constructor from locals, so values read before a parse
     * failure are still stored.
     */
    public static final class Params {
        /**
         * Kept only when the accepting key/value pair was also seen during a parse that completed;
         * otherwise it is reset to null.
         */
        public final String tag;
        /**
         * Text of a tag part after its three-character prefix; when several parts match, the last
         * one wins.
         */
        public final String extra;
        /**
         * Null only when the input array is null. Otherwise it preserves insertion order, and a
         * repeated key overwrites its value while keeping its first position, as LinkedHashMap
         * does on re-insertion.
         */
        public final LinkedHashMap<String, Integer> scanMap;
        /** True when every entry was parsed without error. */
        public final boolean complete;
        public final boolean verbose;
        public final boolean debug;
        /**
         * Set only by the coordinate entry; it stays null if that key never appears.
         */
        public final BDLocation location;
        public final boolean flagged;
        /**
         * Defaults to 8 when the level key is absent or its value is not an integer.
         */
        public final int level;

        /**
         * Walks the array two entries at a time, reading each key at i and its value at i + 1.
         * Keys that match no decoded constant are ignored.
         */
        public Params(final String[] array) {
            String tag = null;
            String extra = null;
            LinkedHashMap<String, Integer> scanMap = null;
            boolean complete = false;
            boolean verbose = false;
            boolean debug = false;
            BDLocation location = null;
            boolean flagged = false;
            int level = 8;
            // A null array leaves every field at its default: scanMap null, complete false, level
            // 8.
            if (array != null) {
                scanMap = new LinkedHashMap<String, Integer>();
                boolean tagAccepted = false;
                // entries come as key/value pairs; parsing stops at the first malformed one
                try {
                    // With an odd-length array, reading array[i + 1] for the last key throws
                    // ArrayIndexOutOfBoundsException. The outer catch then sets complete to false.
                    for (int i = 0; i < array.length; i += 2) {
                        if (array[i].equals(StringDecoder.decode(new byte[]{
                        },
                                new byte[]{
                        }))) {
                            tag = array[i + 1];
                            // The tag value is split into parts, and each part is tested against
                            // two decoded prefixes.
                            final String[] parts = tag.split(StringDecoder.decode(new byte[]{
                            },
                                    new byte[]{
                            }));
                            for (int j = 0; j < parts.length; ++j) {
                                if (parts[j].startsWith(StringDecoder.decode(new byte[]{14, -72, 80
                                },
                                        new byte[]{
                                }))) {
                                    // Drops the first three characters of the matching part.
                                    extra = parts[j].substring(3);
                                } else if (parts[j].startsWith(StringDecoder.decode(new byte[]{
                                },
                                        new byte[]{
                                }))) {
                                    // The text after the three-character prefix is split into
                                    // entries, and each entry into a key and a value. Entries with
                                    // fewer than two pieces are skipped. A value that
                                    // Integer.valueOf cannot parse throws, which aborts the whole
                                    // parse with complete false.
                                    final String[] entries = parts[j].substring(3).split(StringDecoder.decode(new byte[]{93, 105
                                    },
                                            new byte[]{1, 21
                                    }));
                                    for (int k = 0; k < entries.length; ++k) {
                                        final String[] pair = entries[k].split(StringDecoder.decode(new byte[]{
                                        },
                                                new byte[]{
                                        }));
                                        if (pair.length >= 2) {
                                            scanMap.put(pair[0], Integer.valueOf(pair[1]));
                                        }
                                    }
                                }
                            }
                        } else if (array[i].equals(StringDecoder.decode(new byte[]{
                        },
                                new byte[]{-77, 86
                        }))) {
                            final String[] coords = array[i + 1].split(StringDecoder.decode(new byte[]{
                            },
                                    new byte[]{
                            }));
                            // split returns an empty array only when the value is made up entirely
                            // of separators; in that case the entry is skipped. A value with fewer
                            // than four pieces throws on coords[1], coords[2] or coords[3], ending
                            // the parse with complete false. The location created up to that point
                            // is kept.
                            if (coords.length <= 0) {
                                continue;
                            }
                            (location = new BDLocation()).setLatitude(Double.valueOf(coords[0]));
                            location.setLongitude(Double.valueOf(coords[1]));
                            location.setLocType(Integer.valueOf(coords[2]));
                            location.setNetworkLocationType(coords[3]);
                        } else if (array[i].equals(StringDecoder.decode(new byte[]{
                        },
                                new byte[]{15, -25
                        }))) {
                            // Setting tagAccepted here instead of checking inside the tag branch
                            // lets the accepting pair appear before or after the tag pair.
                            if (array[i + 1].equals(StringDecoder.decode(new byte[]{-2, -50, -1, -39
                            },
                                    new byte[]{-118, -68
                            }))) {
                                tagAccepted = true;
                            }
                        } else if (array[i].equals(StringDecoder.decode(new byte[]{87, -47, 29, -64
                        },
                                new byte[]{
                        }))) {
                            if (array[i + 1].equals(StringDecoder.decode(new byte[]{
                            },
                                    new byte[]{
                            }))) {
                                // Each boolean flag becomes true only when its value equals the
                                // decoded constant; any other value leaves it false rather than
                                // failing the parse.
                                debug = true;
                            }
                        } else if (array[i].equals(StringDecoder.decode(new byte[]{-52, -51, -114, -44
                        },
                                new byte[]{
                        }))) {
                            if (array[i + 1].equals(StringDecoder.decode(new byte[]{
                            },
                                    new byte[]{
                            }))) {
                                verbose = true;
                            }
                        } else if (array[i].equals(StringDecoder.decode(new byte[]{
                        },
                                new byte[]{115, -39
                        }))) {
                            // The inner catch keeps a bad level value local to this entry: the
                            // level keeps its previous value and the rest of the array is still
                            // parsed.
                            try {
                                level = Integer.valueOf(array[i + 1]);
                            } catch (Exception ex) {
                            }
                        } else if (array[i].equals(StringDecoder.decode(new byte[]{
                        },
                                new byte[]{-26, -27
                        }))) {
                            if (array[i + 1].equals(StringDecoder.decode(new byte[]{
                            },
                                    new byte[]{-32, 41
                            }))) {
                                flagged = true;
                            }
                        }
                    }
                    // This step is reached only when the loop finishes without an exception; there
                    // the tag is dropped unless the accepting pair was seen.
                    if (!tagAccepted) {
                        tag = null;
                    }
                    // Reached only when nothing above threw, so a true value here means every pair
                    // was read.
                    complete = true;
                } catch (Exception ex) {
                    complete = false;
                }
            }
            // Values are copied from the locals whether or not the parse completed, so a caller
            // should check complete before relying on them.
            this.tag = tag;
            this.extra = extra;
            this.scanMap = scanMap;
            this.complete = complete;
            this.verbose = verbose;
            this.debug = debug;
            this.level = level;
            this.location = location;
            this.flagged = flagged;
        }
    }
}
