package ptt.bottomsheet;

import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState;

import java.util.Comparator;

/**
 * PTT 멤버 리스트 정렬 비교자.
 *
 * PttMemberUiState.isConnected 값의 내림차순으로 정렬한다.
 */
public final class PttMemberComparator<T> implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        // Passing o2 before o1 gives the descending order; an element that is not a
        // PttMemberUiState throws ClassCastException.
        return kotlin.comparisons.ComparisonsKt.compareValues(((PttMemberUiState) o2).isConnected(), ((PttMemberUiState) o1).isConnected());
    }
}
