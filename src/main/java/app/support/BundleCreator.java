package app.support;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

import java.util.ArrayList;

import ads.AdPlaybackInfo;

/**
 * BundleCreator 클래스는 ExoPlayer의 Bundleable.Creator 인터페이스를 구현합니다.
 * Bundle을 AdPlaybackInfo 객체로 변환하는 역할을 합니다.
 * </p>
 * `appendIntAndChar(StringBuilder sb, int intValue, char charValue)`
 * : StringBuilder 클래스에 int 값과 char 값을 추가하는 정적 메서드입니다.
 * 주어진 StringBuilder에 두 값을 추가하고 결과를 String으로 반환합니다.
 * </p>
 * `fromBundle(Bundle bundle)` : Bundle에서 AdPlaybackInfo 객체를 생성하는 메서드입니다.
 * Bundle에서 광고 그룹 정보, 광고 재생 위치 등을 추출하여 AdPlaybackInfo 객체를 생성합니다.
 */
public final class BundleCreator implements Bundleable.Creator {
    /**
     * This appends to the caller's builder and returns its entire contents. Example: sb = "ab", 7,
     * ':' returns "ab7:", and sb keeps that text.
     */
    public static String appendIntAndChar(StringBuilder sb, int intValue, char charValue) {
        sb.append(intValue);
        sb.append(charValue);
        return sb.toString();
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        ArrayList adGroupBundles = bundle.getParcelableArrayList(AdPlaybackInfo.FIELD_AD_GROUPS);
        AdPlaybackInfo.AdGroupInfo[] adGroupInfoArr;
        // A missing list yields zero ad groups rather than null.
        if (adGroupBundles == null) {
            adGroupInfoArr = new AdPlaybackInfo.AdGroupInfo[0];
        } else {
            adGroupInfoArr = new AdPlaybackInfo.AdGroupInfo[adGroupBundles.size()];
            for (int i = 0; i < adGroupBundles.size(); i++) {
                // Every element must be a Bundle; any other type throws ClassCastException.
                adGroupInfoArr[i] = (AdPlaybackInfo.AdGroupInfo) AdPlaybackInfo.AdGroupInfo.CREATOR.fromBundle((Bundle) adGroupBundles.get(i));
            }
        }
        // Absent keys default to 0 for the resume position and the removed-group count, and to
        // Long.MIN_VALUE + 1 for the content duration.
        return new AdPlaybackInfo(adGroupInfoArr, bundle.getLong(AdPlaybackInfo.FIELD_AD_RESUME_POSITION_US, 0L), bundle.getLong(AdPlaybackInfo.FIELD_CONTENT_DURATION_US, -9223372036854775807L), bundle.getInt(AdPlaybackInfo.FIELD_REMOVED_AD_GROUP_COUNT, 0));
    }
}
