/*
 * An RxJava consumer whose work is chosen by variant. Variant 0 handles a tap on a home activity
 * icon: it logs a tracking event and passes the activity's type and data to
 * AbTestChecker.handleClick. Any other variant takes a JSON config string and works out this
 * user's A/B test values locally. It keeps the params that fit the app version and country,
 * reduces them to one set per key, and hashes layer id and user id into a bucket from 0 to 99.
 * Each bucket picks a group value, and the result is saved as JSON under two KvStore keys, with a
 * key-to-tag map saved through TestSPUtil.
 */
package library;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.core.DeviceInfoKt;
import app.core.KvStore;
import app.paint.EventTracker;
import color.by.number.coloring.pictures.bean.ActivityBaseData;
import color.by.number.coloring.pictures.bean.ActivityData;

import com.fenlazo.abtest.bean.TestConfigBean;
import com.fenlazo.abtest.bean.TestGroup;
import com.fenlazo.abtest.bean.TestInfo;
import com.fenlazo.abtest.utils.TestSPUtil;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import navigation.AbTestChecker;
import unnamed.LogMessageFormatter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.text.StringsKt;

public final class AbTestConsumer implements Consumer {
   // 0: activity icon clicked, anything else: A/B test config loaded
   public final int variant;
   /**
    * For variant 0 this holds the ActivityData, and otherwise the Context. accept casts it on that
    * basis, so a mismatched constructor argument causes a ClassCastException on the first
    * emission.
    */
   public final Object first;
   /**
    * For variant 0 this holds the LibraryFragment, and otherwise the user id String that is mixed
    * into every bucket hash.
    */
   public final Object second;

   public AbTestConsumer(Object first, Object second, int variant) {
      this.variant = variant;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void accept(Object value) {
      switch (this.variant) {
      case 0: {
         ActivityBaseData activityData = (ActivityData) this.first;
         Fragment fragment = (LibraryFragment) this.second;
         Unit unit = (Unit) value;
         Intrinsics.checkNotNullParameter(activityData, "$activity");
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         // Creates the shared tracker on first use, so the event below is not dropped just because
         // no tracker existed yet.
         if (EventTracker.instance == null) {
            EventTracker.instance = new EventTracker();
         }

         EventTracker tracker = EventTracker.instance;
         if (tracker != null) {
            tracker.logEvent("Home_suspend_click", activityData.getType());
         }

         // requireContext throws IllegalStateException if the fragment is no longer attached when
         // the tap arrives.
         Context context = fragment.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
         AbTestChecker.handleClick(context, activityData.getType(), activityData.getData());
         return;
      }
      default: {
         Context context = (Context) this.first;
         String userId = (String) this.second;
         String json = (String) value;
         Intrinsics.checkNotNullParameter(context, "$context");
         Intrinsics.checkNotNullParameter(userId, "$userId");
         // With a missing or blank config, only a log line is written, and whatever results were
         // stored earlier stay untouched.
         if (json == null || StringsKt.isBlank(json)) {
            LogUtils.log(LogUtils.V, "abtest---", "config/test.json not found");
         } else {
            TestConfigBean.TestConfig config = new Gson().fromJson(json, TestConfigBean.TestConfig.class);
            TestInfo info = new TestInfo();
            // A JSON literal null gives a null config, and a config without params also stores
            // nothing.
            if (config != null) {
               ArrayList<TestConfigBean.TestParam> params = config.params;
               if (params != null) {
                  String packageName = context.getPackageName();
                  String versionName;
                  // The version name falls back to an empty string when the package name is empty
                  // or the package can't be found. That empty string later gives a null
                  // versionKey, so no param matches.
                  if (TextUtils.isEmpty(packageName)) {
                     versionName = "";
                  } else {
                     try {
                        PackageManager packageManager = context.getPackageManager();
                        Intrinsics.checkNotNull(packageName);
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        if (packageInfo != null) {
                           versionName = packageInfo.versionName;
                        } else {
                           versionName = "";
                        }
                     } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        versionName = "";
                     }

                     Intrinsics.checkNotNullExpressionValue(versionName, "try {\n            val pm…\n            \"\"\n        }");
                  }

                  // Version name as a comparable string, every numeric part padded to three digits
                  String versionKey;
                  if (TextUtils.isEmpty(versionName)) {
                     versionKey = null;
                  } else {
                     StringBuilder builder = new StringBuilder();
                     for (String part : versionName.split("\\.")) {
                        // Pattern.matches needs the whole part to match, so only plain integers
                        // with no leading zeros, or a lone 0, are kept. A part such as "3-beta" is
                        // skipped, and a part too large for an int throws NumberFormatException
                        // out of accept.
                        if (part != null && part.length() > 0 && Pattern.matches("^(-?[1-9]\\d*)|0$", part)) {
                           int number = Integer.parseInt(part);
                           if (number < 10) {
                              builder.append("00");
                           } else if (number < 100) {
                              builder.append("0");
                           }

                           builder.append(number);
                        }
                     }

                     // For example, "1.2.15" gives "001002015" and "2.10.3" gives "002010003". A
                     // part of 100 or more is appended with no padding.
                     versionKey = builder.toString();
                  }

                  ArrayList matching = new ArrayList<>();
                  for (TestConfigBean.TestParam param : params) {
                     TestConfigBean.Boundary boundary = param.boundary;
                     // The comparison is a plain string comparison, so boundary.version_num must
                     // use the same padded form. With version_num "001002000" and versionKey
                     // "001002015", the result is negative, so the param applies.
                     if (boundary != null && versionKey != null && boundary.version_num.compareTo(versionKey) <= 0) {
                        String country = DeviceInfoKt.getCountryCode(context);
                        ArrayList<String> countries = param.boundary.country;
                        // A null country list drops the param. An empty list allows every country,
                        // and a non-empty list must contain the upper-cased device country code.
                        if (countries == null || !countries.isEmpty() && !countries.contains(country.toUpperCase())) {
                           continue;
                        }

                        matching.add(param);
                     }
                  }

                  ArrayList selected = new ArrayList<>();
                  for (TestConfigBean.TestParam param : (ArrayList<TestConfigBean.TestParam>) matching) {
                     ArrayList candidates = new ArrayList<>();
                     String key = param.key;
                     // The search starts from an empty string, so any non-empty version_num beats
                     // it. The loop finds the highest boundary version among matching params with
                     // this key, again by string order.
                     String latestVersion = "";
                     for (TestConfigBean.TestParam other : (ArrayList<TestConfigBean.TestParam>) matching) {
                        if (key.equals(other.key) && other.boundary.version_num.compareTo(latestVersion) > 0) {
                           latestVersion = other.boundary.version_num;
                        }
                     }

                     // Candidates are all matching params with this key at that version.
                     for (TestConfigBean.TestParam other : (ArrayList<TestConfigBean.TestParam>) matching) {
                        if (key.equals(other.key) && other.boundary.version_num.equals(latestVersion)) {
                           candidates.add(other);
                        }
                     }

                     // A single candidate is taken as it is. With several, only those whose
                     // country size equals the smallest among candidates of this key are kept, and
                     // 100000 is the starting minimum. This runs once per matching param, and a
                     // param already selected is not added again.
                     if (candidates.size() <= 1) {
                        if (!selected.containsAll(candidates)) {
                           selected.addAll(candidates);
                        }
                        continue;
                     }

                     int minCountrySize = 100000;
                     for (TestConfigBean.TestParam other : (ArrayList<TestConfigBean.TestParam>) candidates) {
                        if (key.equals(other.key) && other.boundary.getCountrySize() < minCountrySize) {
                           minCountrySize = other.boundary.getCountrySize();
                        }
                     }

                     for (TestConfigBean.TestParam other : (ArrayList<TestConfigBean.TestParam>) candidates) {
                        // For example, if two candidates have country sizes 3 and 1, only the one
                        // with size 1 is kept. If both have size 1, both are kept.
                        if (other.boundary.getCountrySize() == minCountrySize && !selected.contains(other)) {
                           selected.add(other);
                        }
                     }
                  }

                  LogUtils.log(LogUtils.V, "abtest---", "目标param = " + selected);
                  for (TestConfigBean.TestParam param : (ArrayList<TestConfigBean.TestParam>) selected) {
                     // The seed depends only on the layer and the user, so one user gets the same
                     // bucket for every param in a layer and on every run.
                     String seed = LogMessageFormatter.concat(param.layer_id, userId);
                     String hash;
                     if (!TextUtils.isEmpty(seed)) {
                        try {
                           // The no-argument getBytes uses the platform default charset. The MD5
                           // digest is 16 bytes, and each byte is turned into two hex digits with
                           // zero padding, which gives 32 characters.
                           byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes());
                           StringBuilder hex = new StringBuilder();
                           for (byte b : digest) {
                              String part = Integer.toHexString(b & 0xff);
                              if (part.length() == 1) {
                                 part = "0" + part;
                              }

                              hex.append(part);
                           }

                           hash = hex.toString();
                        } catch (NoSuchAlgorithmException e) {
                           e.printStackTrace();
                           hash = "";
                        }
                     } else {
                        hash = "";
                     }

                     // The last 16 hex digits are read as an unsigned number modulo 100. For
                     // example, a tail of "00000000000004d2" is 1234, which gives bucket 34.
                     String hashTail = hash.substring(16);
                     int bucket = new BigInteger(hashTail, 16).mod(new BigInteger("100")).intValue();
                     String tag = "";
                     // When expired is non-null, the tag stays empty, so the param falls back to
                     // its first group below.
                     if (param.expired == null) {
                        for (TestConfigBean.TestLayer layer : config.layers) {
                           if (layer.id.equals(param.layer_id)) {
                              // The first layer whose id matches decides the result. A bucket list
                              // that has no index equal to bucket leaves the tag empty.
                              if (!layer.buckets.isEmpty() && layer.buckets.size() > bucket) {
                                 tag = layer.buckets.get(bucket);
                              }
                              break;
                           }
                        }
                     }

                     // If a tag was found but no group carries that tag, nothing is stored for
                     // this key. The fallback to the first group only runs when the tag is empty.
                     if (!TextUtils.isEmpty(tag)) {
                        for (TestGroup group : param.value) {
                           if (group.tag.equals(tag)) {
                              info.getData().put(param.key, group.value);
                              break;
                           }
                        }
                     } else {
                        ArrayList<TestGroup> groups = param.value;
                        if (groups != null && groups.size() > 0) {
                           TestGroup group = param.value.get(0);
                           info.getData().put(param.key, group.value);
                        }
                     }

                     // info.tags maps each tag to the list of param keys that were assigned to it.
                     if (!TextUtils.isEmpty(tag)) {
                        ArrayList<String> keys = (ArrayList) info.getTags().get(tag);
                        if (keys == null) {
                           keys = new ArrayList<>();
                        }

                        keys.add(param.key);
                        info.getTags().put(tag, keys);
                     }
                  }

                  String result = new Gson().toJson(info);
                  if (!TextUtils.isEmpty(result)) {
                     KvStore.Companion store = KvStore.Companion;
                     // The same JSON is written under both the latest key and the current key.
                     store.getInstance().putString("sp_latest_ab_test_key", result);
                     store.getInstance().putString("sp_curr_ab_test_key", result);
                     LogUtils.log(LogUtils.V, "abtest---", LogMessageFormatter.concat("本地计算数据为：", result));
                     // The tag-to-keys map is turned around into key-to-tag. If one key appeared
                     // under two tags, the later entry seen wins. saveTags is not called when no
                     // tag was assigned.
                     HashMap<String, String> keyToTag = new HashMap<>();
                     if (info.getTags() != null && info.getTags().size() > 0) {
                        for (Map.Entry<String, ArrayList<String>> entry : info.getTags().entrySet()) {
                           for (String key : entry.getValue()) {
                              keyToTag.put(key, entry.getKey());
                           }
                        }

                        TestSPUtil.saveTags(keyToTag);
                     }
                  }
               }
            }
         }

         return;
      }
      }
   }
}
