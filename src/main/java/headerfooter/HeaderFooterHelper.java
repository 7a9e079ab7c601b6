package headerfooter;
public class HeaderFooterHelper { }
