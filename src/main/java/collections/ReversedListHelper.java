package collections;

/**
 * Declares no members. Everything comes from AccountRepository.
 */
public class ReversedListHelper extends AccountRepository {
}
