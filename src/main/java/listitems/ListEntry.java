package listitems;

/**
 * A row of the inland-lake push list (InlandLakeFragment): a header or a lake.
 */
public interface ListEntry {
}
