package in.soldatia.dlone.survey.model;

import in.soldatia.dlone.reports.model.HVMFCount;

/**
 * One area's row of the consumer-mapping gender graph: the report screens' gender row (name, male and female
 * percentages, their counts) under the name ConsumerMappingActivity uses.
 */
public class GenderGraphDAO extends HVMFCount {
}
