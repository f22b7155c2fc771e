package jaltalio;

/**
 * Options of one model comparison, handed to ModelComparison; the matching takes none of them yet.
 */
public class ComparisonOptions
{
}
