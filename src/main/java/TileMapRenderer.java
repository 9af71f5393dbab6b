import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* Algoritmo de renderizado basado en Buffer
 */
public final class TileMapRenderer {
    // Mapa de tiles
    private int cols;
    private Image tileImage;
    private int tileWidth;
    private int tileHeight;
    private int scrollX, scrollY;
    private byte[] tiles;
    
    // Anchura de la imagen de tiles (para calcular numero de columnas)
    private int imageWidth;
    // Offset del buffer al bajar y subir, izquierda y derecha
    private int colOffset,rowOffset;
    // Clases necesarias para trabajar con el Buffer donde se dibujara el mapa
    private Image buffer;
    private Graphics bufferGraphics;
    
    // Tamaño en columnas y filas del Buffer de dibujo
    private int bufCols, bufRows;
    
    private boolean initialized;
 
    // Anchura y altura de la zona de dibujado
    private int viewWidth,viewHeight;
    // Color de fondo
    private int bgColor;

    // Posicion en pantalla del mapa
    private byte viewX,viewY;
    // Relleno adicional necesario para que valga algoritmo
    private byte padX,padY;


    public TileMapRenderer(final int cols, final int rows, final Image tileImage, final int tileWidth, final int tileHeight, final int viewWidth, final int viewHeight) {
        super();
        this.cols = cols;
        this.tileImage = tileImage;
        this.tileHeight = tileHeight;
        this.tileWidth = tileWidth;
 
        // Definimos bloque donde se dibuja el mapa
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        
        // añadimos zona adicional para rellenar hueco que queda en bordes del buffer
        this.padX = (byte)((tileWidth-(this.viewWidth%tileWidth))%tileWidth);
        this.padY = (byte)((tileHeight-(this.viewHeight%tileHeight))%tileHeight);
 
        // obtenemos anchura de la imagen con los tiles
        this.imageWidth = this.tileImage.getWidth();

        // Asignamos color de fondo por defecto -> NEGRO
        this.bgColor = 0;
        
        // inicializo array de tiles (cada celda del mapa de 8 bits -> byte)
        this.tiles = new byte[rows*cols];
        // creamos buffer
        this.createBuffer(); 
       
        this.initialized = false;
        
        this.viewX = 0;
        this.viewY = 0;
    }

    // Establecer el scroll
    public final void setScroll(final int scrollX, final int scrollY) {
        // Scroll is kept one tile ahead of the value given. The offset and origin formulas
        // subtract that tile again.
        this.scrollX = (scrollX + this.tileWidth);
        this.scrollY = (scrollY  + this.tileHeight);
    }


    // Añadir un tile al mundo (se guarda desplazado 127 para caber en un byte)
    public final void setTile(final int col, final int row, final int tile) {
        // Stored as tile-127 so that tiles -1..254 fit in a byte; reading adds 127 back and
        // subtracts 1, so tile n draws image cell n-1.
        this.tiles[(row*this.cols)+col] = (byte)(tile-127);
    }

    // Creo un buffer donde almacenar el mundo grafico
    private final void createBuffer() {
            // creamos el buffer
            buffer = Image.createImage(this.viewWidth+this.padX+(3*this.tileWidth), 
                    this.viewHeight+this.padY+(3*this.tileHeight));                    
            this.bufferGraphics = buffer.getGraphics();

            this.bufferGraphics.setColor(this.bgColor);
            this.bufferGraphics.fillRect(0, 0, this.bufferGraphics.getClipWidth() , this.bufferGraphics.getClipHeight()  );
        
        // Se renorman en relación al tamaño del tile por defecto
        this.bufCols = ((buffer.getWidth()-1)/this.tileWidth)+1;
        this.bufRows = ((buffer.getHeight()-1)/this.tileHeight)+1;
    }

    // Dibujar el Mapa
    public final void paint(final Graphics g) {
        // Comprobar si estan establecidos los valores de offset y anchura inicial
        if (this.initialized) {
            int offsetX, offsetY; // offset de diferencia entre buffer y dibujo en primera carga
            // Obtenemos primera diferencia de offset entre buffer inicial y final
            this.updateBuffer();

            // Position of the buffer origin on screen. Java's % keeps the sign of the dividend, so
            // the offset sign follows the scroll direction.
            offsetX = -( ( -this.scrollX + tileWidth ) % buffer.getWidth() );
            offsetY = -( ( -this.scrollY + tileHeight ) % buffer.getHeight() );

                // El buffer es circular: se dibuja cuatro veces para cubrir la zona visible
                int anchura = buffer.getWidth();
                int altura  = buffer.getHeight();
                // The buffer wraps around in both axes. Drawing it at four positions inside the
                // view clip joins the wrapped edges seamlessly.
                g.setClip( this.viewX , this.viewY , this.viewWidth, this.viewHeight);
                g.drawImage(buffer, this.viewX+offsetX           ,this.viewY+offsetY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(buffer, this.viewX+offsetX           ,this.viewY+offsetY+altura, Graphics.LEFT | Graphics.TOP);
                g.drawImage(buffer, this.viewX+offsetX+anchura   ,this.viewY+offsetY, Graphics.LEFT | Graphics.TOP);
                g.drawImage(buffer, this.viewX+offsetX+anchura   ,this.viewY+offsetY+altura, Graphics.LEFT | Graphics.TOP);
        } else {
            int i,j;
            int index;    
        
            // The first call only fills the whole buffer. Nothing reaches g until the next paint.
            this.initialized = true;
        
            // Obtener la primera columna
            this.colOffset = (-this.scrollX + 1) / tileWidth;   
            this.rowOffset = (-this.scrollY + 1) / tileHeight;

        
            for (j = 0; j < this.bufRows; ++j) {
                for (i = 0; i < this.bufCols; ++i) {
                    // Cells outside the tile array are skipped, so the background fill from
                    // createBuffer stays there. Index wrap between rows is not checked, so columns
                    // past the map edge read the next row.
                    if ( ( (index = (colOffset+i) + ((rowOffset + j) * this.cols))  >= 0 )&&
                        ( index < this.tiles.length )) {
                        int tile = this.tiles[index] - 1 + 127;
                        // Locates the tile inside the sheet, e.g. with a 64-wide image and 16-wide
                        // tiles, cell 5 is at x -16 and one row down. This needs imageWidth to be
                        // a multiple of tileWidth.
                        int tileX = -( ( tile * this.tileWidth % this.imageWidth ) );
                        int tileY = -( ( (tile * this.tileWidth / this.imageWidth) * this.tileHeight ) );
                        // Each map cell keeps a fixed slot in the circular buffer, chosen by its
                        // map coordinate modulo the buffer size.
                        int xBuf = ((i + this.colOffset)*this.tileWidth )%buffer.getWidth();
                        int yBuf = ((j + this.rowOffset)*this.tileHeight)%buffer.getHeight();
                    
                        this.bufferGraphics.setClip( xBuf , yBuf , this.tileWidth, this.tileHeight);
                        this.bufferGraphics.setColor(this.bgColor);
                        // The background is cleared first so transparent tile pixels do not show
                        // the previous content of the slot.
                        this.bufferGraphics.fillRect( xBuf , yBuf , this.tileWidth , this.tileHeight  );
                        this.bufferGraphics.drawImage(this.tileImage, xBuf + tileX, yBuf + tileY, Graphics.LEFT | Graphics.TOP);
                    }
                }
            }
        }
    }

    
    /**
     * Brings the buffer up to date with the scroll position, one column or row at a time, so that
     * any jump still fills every skipped line.
     */
    private void updateBuffer() {
        final int colTarget = ((-this.scrollX + 1) / this.tileWidth);
        final int rowTarget = ((-this.scrollY + 1) / this.tileHeight);
        int i,j;
        int index;
        
        // Buscamos desplazamientos respecto al anterior
        if (colOffset != colTarget) {
            boolean forward = (colOffset < colTarget);

            // Each step redraws only the column entering the view. It reuses the buffer slot of
            // the column that has just left.
            while(colOffset != colTarget ) {
                colOffset += (forward? 1 : -1);

                int indexBufX = (forward? colOffset-1 : colOffset) % bufCols;
                // Moving forward loads the map column at the far edge, bufCols-1 past the new
                // offset. Moving back loads the column at the new offset.
                int indexTerrenoX = (forward ? colOffset+bufCols-1 : colOffset);
                int xBuf = (indexBufX)* this.tileWidth;
                
                
                for (j = 0; j < this.bufRows; ++j) {
                    // Calculo posicion para buscar en tablero de terreno
                    index = indexTerrenoX + ((j + this.rowOffset)*this.cols);
                    int yBuf = (rowOffset+j)%bufRows * this.tileHeight;

                    if((index >= 0)&&(index < this.tiles.length)){
                        int tile = this.tiles[index] - 1 + 127;
                        int tileX = -( ( tile * this.tileWidth % this.imageWidth ) );
                        int tileY = -( ( (tile * this.tileWidth / this.imageWidth) * this.tileHeight ) );
                         
                        this.bufferGraphics.setClip( xBuf, yBuf, this.tileWidth, this.tileHeight);
                        this.bufferGraphics.setColor(this.bgColor);
                        this.bufferGraphics.fillRect(xBuf, yBuf, this.tileWidth, this.tileHeight);
                        this.bufferGraphics.drawImage(this.tileImage, xBuf + tileX, yBuf + tileY, Graphics.LEFT | Graphics.TOP);
                    }
                }                
            }
            // Buffer X parte actualizado
        } 
        // Rows are handled after columns, using the updated colOffset, so new rows are drawn at
        // the final horizontal position.
        if (this.rowOffset != rowTarget) {

            boolean forward = (this.rowOffset < rowTarget);
            while(this.rowOffset != rowTarget ) {
                this.rowOffset += (forward ? 1 : -1);
                
                // Calculo valor de mapa de terreno donde buscar contenido de celda
                final int indexBufY = ( (forward ?  this.rowOffset-1 : this.rowOffset) % this.bufRows);
                final int indexTerrenoY = (forward ? this.rowOffset+this.bufRows-1 : this.rowOffset);
                int yBuf = indexBufY* this.tileHeight;
                
                for (i = 0; i < this.bufCols; ++i) {
                    index = i + (indexTerrenoY * this.cols) + this.colOffset;
                    int xBuf = ((this.colOffset + i) % bufCols) * this.tileWidth;
                    
                    if((index >= 0)&&(index < this.tiles.length)){
                        int tile = this.tiles[index] - 1 + 127;
                        int tileX = -( ( tile * this.tileWidth % this.imageWidth ) );
                        int tileY = -( ( (tile * this.tileWidth / this.imageWidth) * this.tileHeight ) );
                         
                        this.bufferGraphics.setClip( xBuf, yBuf, this.tileWidth, this.tileHeight);
                        this.bufferGraphics.setColor(this.bgColor);
                        this.bufferGraphics.fillRect(xBuf, yBuf, this.tileWidth, this.tileHeight);
                        this.bufferGraphics.drawImage(this.tileImage, xBuf + tileX, yBuf + tileY, Graphics.LEFT | Graphics.TOP);
                    }
                }                
            }            
        }
    }
}
