package com.klg.jclass.higrid;

/**
 * An aggregate function of a summary column. The summary table calls init, then calculate for
 * each row (and nextLevel on entering a row's children) until done(), then getResultData;
 * cacheResultData tells whether the result may be kept until the data changes.
 */
public interface Aggregate {

    void init(SummaryColumn column);

    void calculate(RowNode rowNode);

    boolean nextLevel(RowNode rowNode);

    boolean done();

    boolean cacheResultData();

    Object getResultData();
}
