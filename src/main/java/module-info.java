/**
 * Declares the cargo commons module, which passes on its core, XML and desktop dependencies to
 * modules that read it, and exports its cargo, layout, connect, restriction and system packages.
 */
module se.obmevo.cargo.commons
{
	requires transitive se.obmevo.common.core;
	requires transitive java.xml;
	requires transitive java.desktop;
		requires java.logging;
		requires java.sql;
		requires java.prefs;
		requires java.datatransfer;
		requires httpcore;
		requires httpmime;
		requires javafx.base;
		requires javafx.controls;
		requires javafx.graphics;

	exports se.obmevo.cargo;
	exports se.obmevo.cargo.common;
	exports se.obmevo.cargo.common.layout;
	exports se.obmevo.cargo.common.layout.react;
	exports se.obmevo.cargo.connect;
	exports se.obmevo.cargo.connect.integration.crossad;
	exports se.obmevo.cargo.restriction;
	exports se.obmevo.cargo.system;
}
