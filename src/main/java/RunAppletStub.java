import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The stub that TransportGUI.main hands its applet when it runs stand-alone, in place of the one a
 * browser would give it.
 */
public class RunAppletStub implements AppletStub {
  private Frame frame;
  private String base;

  // The applet and its name come with main's call, but no member of the stub reads them.
  public RunAppletStub(Frame frame, Applet applet, String name, String base) {
    this.frame = frame;
    this.base = base;
  }

  public boolean isActive() {
    return true;
  }

  // Without a page, the document and the code share one base.
  public URL getDocumentBase() {
    return getCodeBase();
  }

  // An empty base stands for the folder the program runs from.
  public URL getCodeBase() {
    try {
      if (base.isEmpty()) {
        return new File(System.getProperty("user.dir")).toURI().toURL();
      }
      return new URL(base);
    } catch (MalformedURLException e) {
      return null;
    }
  }

  // The stand-alone run is handed no applet parameters.
  public String getParameter(String paramName) {
    return null;
  }

  // Nothing in the program asks for the browser's context.
  public AppletContext getAppletContext() {
    return null;
  }

  // The applet fills the frame, so its resize is the frame's.
  public void appletResize(int width, int height) {
    frame.setSize(width, height);
  }
}
