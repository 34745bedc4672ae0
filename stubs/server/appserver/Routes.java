package appserver;

/** The endpoints the server answers, one line per area. */
class Routes {

	static void register() {
	}
}
