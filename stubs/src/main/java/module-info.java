/**
 * Replaces the maker's core library (se.obmevo.common.core) for this project.
 */
module se.obmevo.common.core
{
	requires transitive java.xml;
	requires transitive java.desktop;
	requires transitive java.logging;
	requires transitive org.json;
	requires java.net.http;

	exports se.obmevo;
	exports se.obmevo.core;
	exports se.obmevo.restapi;
	exports se.obmevo.util;
	exports se.obmevo.external.dropbox;
}
