package renromex.dR.rtle.rtle.report;

public interface ReportHandler {}
