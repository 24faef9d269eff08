import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * The credit strip along the bottom of the window. Its image is read from the class path, so it
 * shows whether the program runs from the jar, from the classes folder or in a browser.
 */
public class ImagePanel extends Canvas {
  private Image image;

  // The applet that holds the strip; the image itself does not come through it.
  public ImagePanel(Applet applet) {
    image = Toolkit.getDefaultToolkit().getImage(ImagePanel.class.getResource("/credit.png"));
  }

  public void paint(Graphics g) {
    g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
  }
}
