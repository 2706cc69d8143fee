package renromex.dR.rtle.rtle.report;

public interface VoidCallback {
	public void run();
}
