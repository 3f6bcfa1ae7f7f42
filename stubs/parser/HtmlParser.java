// jsoup's Jsoup.parse under the name the app uses.
package parser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class HtmlParser {
  public static Document parse(String html) {
    return Jsoup.parse(html);
  }
}
